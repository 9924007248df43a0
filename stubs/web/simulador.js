// Stand-in for the Contravencional and AdministradorOT web applications: what the pages of stubs/web/ share.
function $(id) { return document.getElementById(id); }

// webresources/ of the stand-in's server: GET, or POST of the fields of 'datos'
function api(recurso, datos) {
  return fetch('/Contravencional/webresources/' + recurso, datos ? { method: 'POST', body: new URLSearchParams(datos) } : {})
    .then(function (r) { return r.text(); });
}
function consultar(filtro) { return api('comparendos?' + new URLSearchParams(filtro)).then(JSON.parse); }
function estado(numero, texto) { return api('estado', { numero: numero, estado: texto }); }
function lista(clave) { return api('datos/' + clave).then(JSON.parse); }
function guardarLista(clave, valor) { return api('datos/' + clave, { valor: JSON.stringify(valor) }); }
function marcados(tabla) {
  return Array.prototype.map.call($(tabla).querySelectorAll('input:checked'), function (c) { return c.value; });
}

// rows of the tickets: a cell for each field ('' an empty one), then 'fin', where NUM is the ticket's number
function filas(datos, campos, fin, clase) {
  return datos.map(function (c) {
    return '<tr class="' + (clase || '') + '">' + campos.map(function (k) { return '<td>' + (c[k] || '') + '</td>'; }).join('')
      + (fin || '').replace(/NUM/g, c.numero) + '</tr>';
  }).join('');
}

// pages with several routes: #vista shows the template whose id is the route
function ruta() { $('vista').innerHTML = $(location.hash || '#/').innerHTML; }

function alerta(texto) {
  var d = document.createElement('div');
  d.className = 'bootbox modal fade bootbox-alert in';
  d.innerHTML = '<div class="modal-dialog"><div class="modal-content"><div class="modal-body">' + texto
    + '</div><div class="modal-footer"><button class="btn btn-primary">OK</button></div></div></div>';
  d.querySelector('button').onclick = function () { d.remove(); document.body.classList.remove('modal-open'); };
  document.body.classList.add('modal-open');
  document.body.appendChild(d);
}
