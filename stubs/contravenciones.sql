-- Stand-in for the Contravencional application's database: only what the robot's query and the stand-in use.
create schema if not exists contravenciones;
create table if not exists contravenciones.acuerdopago (
    id serial primary key,
    numero_acuerdo varchar(30) not null
);
create sequence if not exists contravenciones.numero_acuerdo_seq;
create table if not exists contravenciones.comparendo (
    numerocomparendo varchar(30) primary key,
    infraccion varchar(30),
    placa varchar(10),
    documento varchar(20),
    fecha date,
    estado text,
    acuerdopago_id integer references contravenciones.acuerdopago(id)
);
